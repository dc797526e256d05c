package com.torviria.vbaseres.token;

/** Builds the tokens of one kind of token type (colour types, symbol types). */
public interface TokenFactory<T> {
}
