/*
 * Abstract ContentProvider base that keeps a per-thread Boolean flag, named inTransaction.
 */
package com.ixlerel.dev1091682.app1204912;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
