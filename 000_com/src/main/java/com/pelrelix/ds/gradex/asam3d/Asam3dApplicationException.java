package com.pelrelix.ds.gradex.asam3d;

public class Asam3dApplicationException extends com.pelrelix.ds.gradex.exception.CommunicationException
{
}
