package com.norrenia.lscms.app;

import com.norrenia.core.CoreApp;

/**
 * The host app's Application, named in the manifest.
 */
public class App extends CoreApp {
}
