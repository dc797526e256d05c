/*
 * Carries the file path and name of an upload, with split enabled and the type set to file by
 * default; the type constants tell file uploads apart from byte uploads.
 */
package com.vivo.fileupload.upload;

public final class UploadRequest {
    String filePath = "";
    String name = "";
    private String extraOne = "";
    private String extraTwo = "";
    private String extraThree = "";
    private String extraFour = "";
    boolean split = true;
    int type = UploadType.FILE;

    public UploadRequest(String filePath, String name) {
        this.filePath = filePath;
        this.name = name;
    }


    public static final class UploadType {
        public static final int FILE = 1;
        public static final int BYTES = 2;
        private static final int[] VALUES = new int[]{FILE, BYTES};

        protected UploadType() {
        }

    }
}
