/*
 * Empty Application subclass that adds nothing to the platform's default behaviour.
 */
package com.eldelix.alkometerlivelite;

import android.app.Application;

public class A_00_Application extends Application
{

}
