package com.torviria.vbaseres.token;

/** A design token: a named value (a colour, a symbol style) that widgets resolve at draw time. */
public interface IToken {
}
