/*
 * One row of the data table, filled by DbHelper and shown by ListAdapter.
 */
package com.ixnetia.recip.marathi.Data;

public class DataListView {

     public String row_id;
     public String name;
     public String samagari;
     public String rit;
}
