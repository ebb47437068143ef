package com.ixtatia.xentry.db.sql.pool;

/** Marker of an object that prepares the statements of one pooled connection. */
public interface IStatementManager
{
}
