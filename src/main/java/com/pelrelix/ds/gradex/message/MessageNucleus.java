package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;

/**
 * The state of a message. Its texts are its LocalMessage children and its arguments its
 * MessageArguments child, so it holds no more than a container does.
 */
public class MessageNucleus extends ContainerNucleus
{
}
