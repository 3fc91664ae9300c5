package com.telverio.renraria.app.util;

public class CoreEnum {
    /**
     * The kind of a listing row, as the server names it in tvcftype.
     */
    public enum FILE_TYPE {
        FILE, DIRECTORY, QUIZ, INSTITUTE, MEETING, FEATURED
    }

    public enum EXAM_TYPE {
        BASIC, PROFESSIONAL, SUBJECTIVE
    }
}
