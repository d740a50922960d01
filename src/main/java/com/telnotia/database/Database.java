/*
 * Declares an empty class with no fields or methods.
 */
package com.telnotia.database;

public class Database {

}
