/*
 * Empty class with no fields or methods.
 */
package com.pritazo.renind.helper;

public class Placeholder {

}
