/*
 * Plain holder for one column to add: its name, an integer number, SQL type text and a default
 * value.
 */
package com.brivenix.scorefinger.schema;

public class ColumnDef {
  public String name;
  public int position;
  public String sqlType;
  public String defaultValue;

  public ColumnDef(String name, int position, String sqlType, String defaultValue) {
    this.name = name;
    this.position = position;
    this.sqlType = sqlType;
    this.defaultValue = defaultValue;
  }

}
