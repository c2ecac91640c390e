package com.example.bzc.myteacher.reader.model;

/**
 * The signed-in user.
 */
public class UserInfo {
}
