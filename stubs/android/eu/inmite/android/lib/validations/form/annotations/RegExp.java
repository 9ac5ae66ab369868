// Replacement for android-validation-komensky's @RegExp: marks a field whose text must match value (checked by Utils.validateForm).
package eu.inmite.android.lib.validations.form.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RegExp {
    /** The regular expression the whole text must match. */
    String value();

    /** String resource shown when it does not match. */
    int messageId();

    /** Fields are checked in ascending order. */
    int order();
}
