// Stand-in for the phone maker's intention kit (skills the voice assistant can call; not served by any
// registry): only the members this project uses.
package com.vivo.intentionkit.skill.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the parameter of a skill method that receives its SkillCallback. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface SkillCallbackParam {
}
