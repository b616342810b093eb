/*
 * A subclass of the support FileProvider that adds nothing and inherits all of its behavior.
 */
package com.mivorio.dev623844.app674195;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
