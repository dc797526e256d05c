// Stand-in for the phone maker's intention kit (skills the voice assistant can call; not served by any
// registry): only the members this project uses.
package com.vivo.intentionkit.skill.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Declares a method as a skill the assistant can call. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SkillDef {
    String category();

    String description() default "";

    String operationId();

    boolean isAsync() default false;

    int versionCode() default 1;

    int minAppVersionCode() default 0;

    ResultType resultType() default ResultType.Single;
}
