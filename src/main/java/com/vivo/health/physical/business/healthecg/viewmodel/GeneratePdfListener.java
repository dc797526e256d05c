/*
 * Callback for PDF generation, receiving either the file path or the exception.
 */
package com.vivo.health.physical.business.healthecg.viewmodel;

public interface GeneratePdfListener {
    void onSuccess(String path);// 生成pdf成功的后续操作
    void onError(Exception e);// 生成pdf出错
}
