package com.example.bzc.myteacher.reader.model;

/**
 * A membership classify.
 */
public class MemberClassifyVo {
}
