package com.pelrelix.ds.gradex.dtctips;

public interface TipsTopicDocumentService
{
}
