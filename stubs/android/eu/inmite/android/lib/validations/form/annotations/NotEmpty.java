// Replacement for android-validation-komensky's @NotEmpty: marks a field that must not be empty (checked by Utils.validateForm).
package eu.inmite.android.lib.validations.form.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotEmpty {
    /** String resource shown when the field is empty. */
    int messageId();

    /** Fields are checked in ascending order. */
    int order();
}
