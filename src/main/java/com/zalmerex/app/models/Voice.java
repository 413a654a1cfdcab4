package com.zalmerex.app.models;

/**
 * Element type of RestManager's sound list (parseVoice only returns null).
 */
public class Voice {
}
