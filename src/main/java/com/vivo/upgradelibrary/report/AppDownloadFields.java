/*
 * Declares no keys of its own and exposes only those inherited from CommonFields.
 */
package com.vivo.upgradelibrary.report;

public class AppDownloadFields extends CommonFields {
}
