package com.example.bzc.myteacher.reader.model;

/**
 * A membership.
 */
public class MemberVo {
}
