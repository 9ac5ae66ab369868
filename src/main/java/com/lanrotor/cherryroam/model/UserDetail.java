/*
 * User profile with public string fields; every field starts as empty text except mvnoCode, which
 * starts null.
 */
package com.lanrotor.cherryroam.model;

public class UserDetail implements Cloneable {

    public String userCode="";
    public String phone="";//手机号
    public String email="";
    public String nickname="";
    public String firstname="";
    public String lastname="";//姓
    public String countryCode="";//手机号码所属国家区号
    public String identification="";//身份证号（或护照号）
    public String identificationType="";//证件类型
    public String gender="";//用户性别
    public String registerType="";//注册方式
    public String mvnoCode;


    /**
     * super.clone makes a shallow field-by-field copy, and since every field is an immutable
     * String the copy behaves as independent. The class implements Cloneable, so the exception
     * cannot be raised here; the catch would leave the result null.
     */
    @Override
    public UserDetail clone() {
        UserDetail copy = null;
        try {
            copy = (UserDetail) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * mvnoCode prints as the text null until it is set.
     */
    @Override
    public String toString() {
        return "UserDetail{" +
                "userCode='" + userCode + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", nickname='" + nickname + '\'' +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", identification='" + identification + '\'' +
                ", identificationType='" + identificationType + '\'' +
                ", gender='" + gender + '\'' +
                ", registerType='" + registerType + '\'' +
                ", mvnoCode='" + mvnoCode + '\'' +
                '}';
    }
}
