package com.pelrelix.ds.gradex.dtctips;

public class TipsTopicDocument
{
}
