/*
 * Exposes the androidx FileProvider under this class name, adding no behavior of its own.
 */
package com.sydario;

import androidx.core.content.FileProvider;

public class FileShareProvider extends FileProvider {

}
