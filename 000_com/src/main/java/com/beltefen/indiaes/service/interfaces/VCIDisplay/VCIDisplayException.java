package com.beltefen.indiaes.service.interfaces.VCIDisplay;

public class VCIDisplayException
{
}
