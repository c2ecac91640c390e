package com.example.bzc.myteacher.reader.member.newmember;

import android.app.Activity;

/**
 * The video class membership screen. Its content belongs to the rest of the app, which this
 * project does not hold.
 */
public class VideoClassMemberActivity extends Activity {
}
