package com.zalmerex.app.models;

/**
 * Answer of timeout; its body is never read.
 */
public class TimeOut {
}
