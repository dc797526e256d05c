/*
 * Declares an empty generic marker interface with no members.
 */
package com.vivo.framework.box;

public interface IBox<T> {


}
