/*
 * Lets list rows say whether they are section headers and which row type they are.
 */
package com.telnotia.commans;

public interface Item {
    public boolean isSection();
    public  int getRowType();
}
