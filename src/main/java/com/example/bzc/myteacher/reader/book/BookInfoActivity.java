package com.example.bzc.myteacher.reader.book;

import android.app.Activity;

/**
 * The linked book's screen, opened with the int extra bookId. Its content belongs to the rest of
 * the app, which this project does not hold.
 */
public class BookInfoActivity extends Activity {
}
