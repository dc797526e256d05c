package com.vivo.callee.util;

import java.io.Serializable;

/**
 * Marks data that may cross from one part of the app to another: its fields are its content.
 */
public interface IParcelData extends Serializable {
}
