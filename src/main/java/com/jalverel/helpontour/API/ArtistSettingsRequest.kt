package com.jalverel.helpontour.API

/**
 * networkService is a var so another instance can be swapped in, for example in tests.
 */
class ArtistSettingsRequest : ArtistSettingsRequestInterface {
    var networkService: NetworkService = NetworkService.instance

    override fun execute(completion: ArtistSettingsRequestInterface.Completion) {
        val call = networkService
            .buildServiceProvider()
            .create(ArtistSettingsRequestService::class.java)
            .execute()

        // Fully qualified to reach the package-level execute helper rather than this class's own
        // execute.
        com.jalverel.helpontour.API.execute(call,
            { completion.success(it) },
            { completion.failure(it) }
        )
    }
}
