/*
 * Empty class in the upload package with no members.
 */
package com.vivo.framework.upload;

public class UploadFlag {
}
