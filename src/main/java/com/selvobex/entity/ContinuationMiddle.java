package com.selvobex.entity;

/**
 * The middle part an item may carry on to (BasicItem.setMiddle); the table itself does not draw
 * it.
 */
public class ContinuationMiddle {
}
