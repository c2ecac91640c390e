package com.example.bzc.myteacher.reader.model;

/**
 * A membership right.
 */
public class MemberRightsVo {
}
