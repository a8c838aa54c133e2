package com.alronix.tv.bean;

/**
 * Event for the meditation course list cover background; carries no data.
 */
public class EventSendCoverbgBean {
}
