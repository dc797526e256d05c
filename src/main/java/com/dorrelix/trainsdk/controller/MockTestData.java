/*
 * Declares an empty holder class whose only member is a logging tag.
 */
package com.dorrelix.trainsdk.controller;

/**
 * 模拟测试数据
 */
public class MockTestData {
    private static final String TAG = "MockTestData";
}
