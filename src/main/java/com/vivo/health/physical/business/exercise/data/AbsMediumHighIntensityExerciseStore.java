package com.vivo.health.physical.business.exercise.data;

/**
 * Base of the stores that keep the medium and high intensity exercise intervals a source syncs;
 * each source's store does its own conversion and storing.
 */
public abstract class AbsMediumHighIntensityExerciseStore {
}
