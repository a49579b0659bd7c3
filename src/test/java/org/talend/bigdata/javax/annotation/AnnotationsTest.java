package org.talend.bigdata.javax.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.junit.jupiter.api.Test;
import org.talend.bigdata.javax.annotation.concurrent.Immutable;
import org.talend.bigdata.javax.annotation.concurrent.NotThreadSafe;
import org.talend.bigdata.javax.annotation.concurrent.ThreadSafe;
import org.talend.bigdata.javax.annotation.meta.Exclusive;
import org.talend.bigdata.javax.annotation.meta.Exhaustive;
import org.talend.bigdata.javax.annotation.meta.TypeQualifierNickname;
import org.talend.bigdata.javax.annotation.meta.TypeQualifierValidator;
import org.talend.bigdata.javax.annotation.meta.When;

class AnnotationsTest {

  @Exclusive
  @Exhaustive
  @TypeQualifierNickname
  @Retention(RetentionPolicy.RUNTIME)
  @interface Present {
  }

  @ThreadSafe
  static class PresentValidator implements TypeQualifierValidator<Present> {
    @Override
    public @Nonnull When forConstantValue(@Nonnull Present annotation, Object value) {
      return value == null ? When.NEVER : When.ALWAYS;
    }
  }

  @Immutable
  static final class Settings {
  }

  @NotThreadSafe
  static class Buffer {
  }

  @Present
  @Test
  void annotationsApplyAndNonnullIsReadAtRunTime() throws Exception {
    Present present = getClass().getDeclaredMethod("annotationsApplyAndNonnullIsReadAtRunTime")
        .getAnnotation(Present.class);
    PresentValidator validator = new PresentValidator();

    assertEquals(When.NEVER, validator.forConstantValue(present, null));
    assertEquals(When.ALWAYS, validator.forConstantValue(present, new Settings()));
    assertTrue(PresentValidator.class.getMethod("forConstantValue", Present.class, Object.class)
        .isAnnotationPresent(Nonnull.class));
  }
}
