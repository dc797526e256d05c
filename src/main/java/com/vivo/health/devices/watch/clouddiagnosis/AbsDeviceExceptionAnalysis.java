/*
 * Abstract base that makes every device exception analyser an upload task through IUploadTask.
 */
package com.vivo.health.devices.watch.clouddiagnosis;

import com.vivo.framework.upload.IUploadTask;

public abstract class AbsDeviceExceptionAnalysis implements IUploadTask {
}
