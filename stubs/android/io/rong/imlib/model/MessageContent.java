// Stand-in for RongCloud's MessageContent: the base of all message bodies.
package io.rong.imlib.model;

public abstract class MessageContent {
}
