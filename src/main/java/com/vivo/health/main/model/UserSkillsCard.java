/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.vivo.health.main.model;

public class UserSkillsCard {
}
