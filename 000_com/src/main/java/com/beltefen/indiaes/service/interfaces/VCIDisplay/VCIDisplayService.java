package com.beltefen.indiaes.service.interfaces.VCIDisplay;

public interface VCIDisplayService
{
}
