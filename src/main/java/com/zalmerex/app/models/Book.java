package com.zalmerex.app.models;

/**
 * Element type of RestManager's book list, which is never filled.
 */
public class Book {
}
