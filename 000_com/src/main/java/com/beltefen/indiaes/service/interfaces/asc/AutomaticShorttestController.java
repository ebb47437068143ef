package com.beltefen.indiaes.service.interfaces.asc;

public interface AutomaticShorttestController
{
}
