/*
 * Bean grouping a list of Person under a string index, together with a row number, all read and
 * written only through accessors.
 */
package com.galdedex.scantranslation.entity;

import java.util.List;

public class PersonList {
    private String index;

    private List<Person> persons;

    /**
     * Stored as given with no range check; it stays 0 until setRowNum is called.
     */
    private int rowNum;

    public String getIndex() {
        return index;
    }

    public List<Person> getPersons() {
        return persons;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setPersons(List<Person> persons) {
        this.persons = persons;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }
}
