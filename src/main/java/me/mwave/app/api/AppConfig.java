/*
 * Process-wide cookie string that IntroActivity sets from the web session or resets to empty.
 */
package me.mwave.app.api;

public class AppConfig {

    public static String cookie = "";

}
