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

        // The package-level execute helper on the call, not this class's own execute.
        call.execute(
            { completion.success(it) },
            { completion.failure(it) }
        )
    }
}
