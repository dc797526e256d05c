/*
 * Holder pairing a count with a list of sport records.
 */
package com.vivo.health.main.api.model;

import java.util.List;

public class SportRecordResponse {

    /**
     * num is stored independently; nothing here checks it against the size of exercise, and
     * exercise is null until it is set.
     */
    private int num;
    private List<SportRecordModel> exercise;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<SportRecordModel> getExercise() {
        return exercise;
    }

    public void setExercise(List<SportRecordModel> exercise) {
        this.exercise = exercise;
    }

    @Override
    public String toString() {
        return "SportRecordResponse{" +
                "num=" + num +
                ", exercise=" + exercise +
                '}';
    }
}
