/*
 * Serializable wrapper around a LinkedList of ContentItem that starts out as an empty list.
 */
package com.galdedex.scantranslation.entity;

import java.io.Serializable;
import java.util.LinkedList;

public class ItemCollection implements Serializable
{
    public LinkedList<ContentItem> items=new LinkedList<>();
}
