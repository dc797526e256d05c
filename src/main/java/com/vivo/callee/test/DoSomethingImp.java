package com.vivo.callee.test;

/**
 * The callee that TestCaller registers: an object with no methods, which the registry holds like
 * any other.
 */
public class DoSomethingImp {
}
