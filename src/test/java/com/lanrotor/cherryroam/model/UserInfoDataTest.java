/*
 * Checks how UserInfoData keeps passwords in the cherryroam preferences. A plaintext value under
 * the password key is moved to an encrypted key when first read. Stored values are upper-case hex
 * of at least 32 characters, and no stored value contains either password. A second test checks
 * that empty passwords stay empty when a new UserInfoData reads preferences again.
 */
package com.lanrotor.cherryroam.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDataTest {

    @Test
    public void savedPasswordIsKeptOnlyEncrypted() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.init(app);
        // a plaintext left by an older version is moved to the encrypted key on first read
        SharedPreferencesUtils.putString("password", "mail-pass9");
        new UserInfoData().setMobile_password("pw-123");

        // A new instance has only preferences to read from, so these values must have been
        // persisted.
        UserInfoData fresh = new UserInfoData();
        assertEquals("pw-123", fresh.getMobile_password());
        assertEquals("mail-pass9", fresh.getEmail_password());
        // Read again after the first read moved the plaintext, so the value now comes from the
        // encrypted key.
        assertEquals("mail-pass9", new UserInfoData().getEmail_password());

        SharedPreferences prefs = app.getSharedPreferences("cherryroam", Context.MODE_PRIVATE);
        // At least 32 hex digits is at least 16 bytes of stored data.
        assertTrue(prefs.getString("ps_mo_en", "").matches("[0-9A-F]{32,}"));
        assertTrue(prefs.getString("ps_em_en", "").matches("[0-9A-F]{32,}"));
        for (Object value : prefs.getAll().values()) {
            assertFalse(String.valueOf(value).contains("pw-123"));
            assertFalse(String.valueOf(value).contains("mail-pass9"));
        }
    }

    @Test
    public void aForgottenPasswordStaysForgottenAfterARestart() {
        SharedPreferencesUtils.init(RuntimeEnvironment.getApplication());
        UserInfoData user = new UserInfoData();
        user.setMobile_password("pw-123");
        user.setEmail_password("mail-pass9");
        user.setMobile_password("");
        user.setEmail_password("");

        UserInfoData fresh = new UserInfoData();
        assertEquals("", fresh.getMobile_password());
        assertEquals("", fresh.getEmail_password());
    }
}
